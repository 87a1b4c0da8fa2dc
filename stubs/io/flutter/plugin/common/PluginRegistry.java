package io.flutter.plugin.common;

/** Stand-in for Flutter's PluginRegistry (v1 embedding): the type plug-ins register with. */
public interface PluginRegistry {
}
