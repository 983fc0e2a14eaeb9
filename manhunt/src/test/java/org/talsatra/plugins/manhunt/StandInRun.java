package org.talsatra.plugins.manhunt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.talsatra.plugins.manhunt.data.References;

import standin.StandInServer;

// The stand-in server started in a folder with the plug-in from the build's classes, driven by console lines
public class StandInRun {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	public final StandInServer server;

	/**
	 * References fields are static, so every public Collection or Map in it is cleared to keep
	 * teams and frozen players from carrying over between tests.
	 */
	public StandInRun(File folder) throws Exception {
		for (Field f : References.class.getFields()) {
			Object value = f.get(null);
			if (value instanceof Collection) ((Collection<?>) value).clear();
			if (value instanceof Map) ((Map<?, ?>) value).clear();
		}
		server = new StandInServer(folder, new PrintStream(output, true));
		server.loadPlugin(getClass().getClassLoader());
	}

	// Runs the lines, and returns what the console printed since the last call
	public String run(String... lines) {
		for (String line : lines) server.console(line);
		// The buffer is reset after reading, so each call returns only its own output.
		String printed = output.toString();
		output.reset();
		return printed;
	}

	/**
	 * Each expected line only has to appear somewhere in the output, in any order.
	 */
	public static void assertLines(String printed, String... expected) {
		for (String line : expected) assertTrue(printed.contains(line), "\"" + line + "\" not in:\n" + printed);
	}
}
