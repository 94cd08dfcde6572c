/*
 * Reports whether pulling down and pulling up are currently possible.
 */
package com.app.push;

public interface Pullable{
	abstract boolean canPullDown();
	
	abstract boolean canPullUp();
}
