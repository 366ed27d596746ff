/*
 * Keeps a single private img string and declares no accessors.
 */
package com.evrivo.www.enty;

public class MeTuiGuangZQ {
	private String img;
}
