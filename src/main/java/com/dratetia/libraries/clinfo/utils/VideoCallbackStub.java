/*
 * Empty PlayerLifecycle implementation; being a concrete class with no body, it relies entirely on
 * the interface's defaults.
 */
package com.dratetia.libraries.clinfo.utils;

import com.dratetia.support.clmedia.video.controller.PlayerLifecycle;

public class VideoCallbackStub implements PlayerLifecycle {
}
