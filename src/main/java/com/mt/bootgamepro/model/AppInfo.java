/*
 * Serializable bean holding an app's package name, display label and enabled flag, which are read
 * and written through plain getters and setters.
 */
package com.mt.bootgamepro.model;

import java.io.Serializable;

public class AppInfo implements Serializable {

	private String packageName;
	private String label;
	private boolean enabled;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName( final String packageName ) {
		this.packageName = packageName;
	}

	public void setEnabled( final boolean enabled ) {
		this.enabled = enabled;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel( final String label ) {
		this.label = label;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
