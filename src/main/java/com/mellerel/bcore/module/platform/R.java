package com.mellerel.bcore.module.platform;

public final class R {

	private R() {
		
	}
}
