/*
 * Static argument and null checks that throw IllegalArgumentException or NullPointerException
 * without a message, and the private constructor throws, so no instance is made.
 */
package app.util;

public final class Preconditions {
	private Preconditions() {
		// 该类不允许创建实例
		throw new UnsupportedOperationException();
	}

	/**
	 * 表达式为 false 时抛出 IllegalArgumentException 异常
	 */
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 验证引用是不是为null,是的话抛出 NullPointerException 异常
	 */
	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}

		return reference;
	}
}
