package com.norrator.icam365;

/**
 * Entry point through which the singleton component injects the application.
 */
public interface BriroLinApplication_GeneratedInjector {
  void injectBriroLinApplication(BriroLinApplication briroLinApplication);
}
