/*
 * Immutable holder grouping a URL, the loader for it and a name; no argument is checked, and
 * equality is by identity.
 */
package app.resource;

import loader.ResourceLoader;

import java.net.URL;

public final class RemoteResource {
    public final URL url;
    public final ResourceLoader resourceLoader;
    public final String name;

    public RemoteResource(URL url, ResourceLoader resourceLoader, String name) {
        this.url = url;
        this.resourceLoader = resourceLoader;
        this.name = name;
    }
}
