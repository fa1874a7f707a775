package com.zallanor.edu.model;

/**
 * EventBus message. what is one of the Constants.CODE_100..CODE_112 codes; obj is an optional
 * payload (for example the Userinfo posted with 102 and 103) and stays null when not given.
 */
public class MyEBEvent {

	/**
	 * Both fields are public and mutable; every subscriber receives the same object and sees
	 * changes made by another.
	 */
	public int what;

	public Object obj;

	public MyEBEvent(int what) {
		this.what = what;
	}

	public MyEBEvent(int what, Object obj) {
		this.what = what;
		this.obj = obj;
	}
}
