/*
 * Tests whether two numbers are equal within a fixed absolute tolerance of 0.000001, strictly
 * below it; the int and long overloads promote that argument to double before subtracting.
 */
package fr.pcsoft.wdjava.core.utils;

public class ApproxEquality {
	private static double epsilon = 0.000001d;
	public static boolean isEqual(double a, double b) {
		return Math.abs(a - b) < epsilon;
	}
	public static boolean isEqual(double a, long b) {
		return Math.abs(a - b) < epsilon;
	}
	public static boolean isEqual(double a, int b) {
		return Math.abs(a - b) < epsilon;
	}
	public static boolean isEqual(long a, double b) {
		return Math.abs(a - b) < epsilon;
	}
	public static boolean isEqual(int a, double b) {
		return Math.abs(a - b) < epsilon;
	}
}
