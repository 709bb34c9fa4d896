package com.garsavik.download;

public final class R {
	private R() {
	}
}
