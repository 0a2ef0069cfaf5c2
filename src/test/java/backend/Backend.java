package backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import android.os.Looper;

/**
 * The backend stand-in for tests: started once in the test JVM at the address the build gives the app
 * (system property doctor.server, a free port), its state read again from the data file for each test.
 */
public final class Backend {
	/**
	 * One server for the whole test JVM. Later tests reuse it through reset().
	 */
	private static BackendServer server;

	public static BackendServer reset() throws IOException {
		if (server == null) {
			server = new BackendServer(BackendServer.DEFAULT_SEED);
			// The port comes from the doctor.server property so that requests to the app's
			// configured address reach this server.
			server.start(URI.create(System.getProperty("doctor.server")).getPort());
		} else {
			server.reset();
		}
		return server;
	}

	/** Runs the main looper, where the app's http answers arrive, until the condition holds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("no answer within 30 s");
			}
			// The app's answers arrive as main-looper work. Idling runs them, and the sleep gives
			// the server threads time.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
