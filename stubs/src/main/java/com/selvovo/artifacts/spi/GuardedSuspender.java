// Stand-in for the integration host's SDK: retries a condition after each of a list of delays.
package com.selvovo.artifacts.spi;

import com.google.common.collect.ImmutableList;
import com.selvovo.artifacts.exceptions.ConnectorInterruptedException;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class GuardedSuspender {

	private final List<Duration> delays;

	private GuardedSuspender(List<Duration> delays) {
		this.delays = ImmutableList.copyOf(delays);
	}

	public static GuardedSuspender withDelays(List<Duration> delays) {
		return new GuardedSuspender(delays);
	}

	/**
	 * Tries the condition, then after each delay tries again. True once it holds, false when the delays are
	 * used up.
	 */
	public boolean await(BooleanSupplier condition) {
		if (condition.getAsBoolean()) {
			return true;
		}
		for (Duration delay : delays) {
			try {
				Thread.sleep(delay.toMillis());
			} catch (InterruptedException e) {
				ConnectorInterruptedException.handleInterruptedException(e);
			}
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}
}
