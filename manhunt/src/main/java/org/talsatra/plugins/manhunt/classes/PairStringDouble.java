/*
 * Mutable holder pairing a string with a double; until set, the string is null and the double 0.0.
 */
package org.talsatra.plugins.manhunt.classes;

public class PairStringDouble {
	
	private String string;
	private double value;
	
	public String getString() {
		return string;
	}
	
	public void setString(String string) {
		this.string = string;
	}
	
	public double getDouble() {
		return value;
	}
	
	public void setDouble(double value) {
		this.value = value;
	}
}
