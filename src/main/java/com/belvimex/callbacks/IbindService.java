/*
 * Callback contract with one no-argument method, myBindService, for implementers.
 */
package com.belvimex.callbacks;

public interface IbindService
{
	public void myBindService();
}
