package com.dornelor.itravel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, sharing the backend replacement (and the Gson its answers are read with) with the
 * rest of the JVM, so that every test reaches the one server that listens on 8085; and Apache
 * HttpClient, whole from its own jars rather than partly from android-all.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes in these packages are loaded once for the whole JVM rather than per Robolectric
        // sandbox. Without this, the app would get its own TravelServer statics, and Apache
        // HttpClient would mix with android-all's classes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquirePackage("com.google.gson.")
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
