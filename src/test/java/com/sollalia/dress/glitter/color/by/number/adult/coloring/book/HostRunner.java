/*
 * Swaps Robolectric's test environment for HostEnvironment by binding it as the sandbox's
 * TestEnvironmentSpec in the default injector; the subclass only turns on content-provider
 * installation.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book;

import javax.inject.Inject;
import javax.inject.Named;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric as the app's host: like Android, it installs the manifest's content providers
 * (lifecycle-process, Picasso) before the Application starts.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        // Binding before build makes every sandbox this runner creates use HostEnvironment.
        super(testClass, defaultInjector().bind(AndroidSandbox.TestEnvironmentSpec.class,
                new AndroidSandbox.TestEnvironmentSpec(HostEnvironment.class)).build());
    }

    public static class HostEnvironment extends AndroidTestEnvironment {
        @Inject
        public HostEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                               ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
            super(runtimeSdk, compileSdk, shadowProviders, plugins);
            // Set in the constructor, so it holds before any test's application is created.
            setInstallContentProviders(true);
        }
    }
}
