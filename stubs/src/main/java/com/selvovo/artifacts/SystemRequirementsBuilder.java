// Stand-in for the integration host's SDK: builds the requirement that the system is one of the supported platforms.
package com.selvovo.artifacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SystemRequirementsBuilder {
	private final List<Platform> platforms = new ArrayList<>();

	public enum OperatingSystem {
		WINDOWS("windows");

		private final String osNamePrefix;

		OperatingSystem(String osNamePrefix) {
			this.osNamePrefix = osNamePrefix;
		}

		boolean matches(String osName) {
			return osName.toLowerCase(Locale.ROOT).startsWith(osNamePrefix);
		}
	}

	public enum SystemArchitecture {
		ANY;

		boolean matches(String osArch) {
			return true;
		}
	}

	public record Platform(OperatingSystem operatingSystem, SystemArchitecture architecture) {
		boolean matches(String osName, String osArch) {
			return operatingSystem.matches(osName) && architecture.matches(osArch);
		}
	}

	SystemRequirementsBuilder() {
	}

	public SystemRequirementsBuilder supports(OperatingSystem operatingSystem, SystemArchitecture architecture) {
		platforms.add(new Platform(operatingSystem, architecture));
		return this;
	}

	public List<ConnectorRequirement<?>> create() {
		return List.of(new ConnectorRequirement<List<Platform>>(List.copyOf(platforms)) {
			@Override
			public boolean isMetByThisSystem() {
				return getRequirement().stream()
						.anyMatch(platform -> platform.matches(System.getProperty("os.name"), System.getProperty("os.arch")));
			}
		});
	}
}
