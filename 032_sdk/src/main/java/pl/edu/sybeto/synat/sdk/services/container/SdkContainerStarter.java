package pl.edu.sybeto.synat.sdk.services.container;

import pl.edu.sybeto.synat.container.ServiceWebContainerStarter;

/**
 * SDK Demo container starter
 */
public class SdkContainerStarter {

 private SdkContainerStarter() {
 }

 public static void main(String[] args) {
  ServiceWebContainerStarter containerStarter = new ServiceWebContainerStarter();
  // Relative path resolves against the working directory, so launch from matching depth.
  containerStarter.setContainerProjectPath("../../synat-platform/synat-platform-container");
  containerStarter.startWebContainer();
 }

}
