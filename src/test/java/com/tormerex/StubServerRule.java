package com.tormerex;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import com.tormerex.stubserver.StubServer;

/**
 * Test support: starts the stub server (stubs/server) once per JVM on the port the app uses (System property
 * tormerex.port, default 8090), as a @Rule/@ClassRule or through start(); await() waits for the app's async HTTP.
 */
public class StubServerRule extends ExternalResource {

	public static final int PORT = Integer.getInteger("tormerex.port", 8090);

	public static void start() {
		StubServer.start(PORT);
	}

	@Override
	protected void before() {
		start();
	}

	/** Runs the main looper and sleeps a little, until the condition holds; fails after 10 s. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
