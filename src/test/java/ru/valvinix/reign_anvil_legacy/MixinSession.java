package ru.valvinix.reign_anvil_legacy;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraftforge.fml.loading.MixinHost;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Starts the stand-in loader before JUnit loads the test classes, so the game's menus load with the mixins applied. */
public class MixinSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            MixinHost.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
