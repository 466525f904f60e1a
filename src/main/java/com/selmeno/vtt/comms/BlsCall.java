/*
 * Single-method callback interface that hands an integer state to its implementer.
 */
package com.selmeno.vtt.comms;

/**
 * 状态的返回结果
 */
public interface BlsCall {
	void call(int state);
}
