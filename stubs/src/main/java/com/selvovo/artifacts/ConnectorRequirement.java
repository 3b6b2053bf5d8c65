// Stand-in for the integration host's SDK: something a connector needs of the system it runs on.
package com.selvovo.artifacts;

public abstract class ConnectorRequirement<T> {
	private final T requirement;

	protected ConnectorRequirement(T requirement) {
		this.requirement = requirement;
	}

	public T getRequirement() {
		return requirement;
	}

	/** Whether this JVM's system meets the requirement. */
	public abstract boolean isMetByThisSystem();

	@Override
	public String toString() {
		return requirement.toString();
	}
}
