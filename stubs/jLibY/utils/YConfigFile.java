// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.utils;

import jLibY.base.YException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A configuration file of lines "key=value", read when it exists.
 */
public class YConfigFile {
	private final Path path;
	private final Map<String, String> entries = new LinkedHashMap<>();

	public YConfigFile(String fileName) throws YException {
		path = Paths.get(fileName);
		if (fileExists())
			try {
				for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
					int i = line.indexOf('=');
					if (i > 0)
						entries.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			} catch (IOException e) {
				throw new YException("Konfigurationsdatei " + fileName + " kann nicht gelesen werden: " + e.getMessage());
			}
	}

	public boolean fileExists() {
		return Files.isRegularFile(path);
	}

	/**
	 * Returns "" when the key is absent.
	 */
	public String findValue(String key) {
		return entries.getOrDefault(key, "");
	}

	public void setEntry(String key, String value) {
		entries.put(key, value);
	}

	public void write() throws YException {
		List<String> lines = new ArrayList<>();
		for (Map.Entry<String, String> entry : entries.entrySet())
			lines.add(entry.getKey() + "=" + entry.getValue());
		try {
			Files.write(path, lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new YException("Konfigurationsdatei " + path + " kann nicht geschrieben werden: " + e.getMessage());
		}
	}

}
