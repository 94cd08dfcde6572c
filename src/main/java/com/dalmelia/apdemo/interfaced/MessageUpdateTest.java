/*
 * One method that receives each progress message as text.
 */
package com.dalmelia.apdemo.interfaced;

/**
 * 连接过程的文字输出
 */
public interface MessageUpdateTest {
	void updateData(String message);
}
