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
  // Relative path resolves against the working directory: the container web app (005_synat) from
  // the project root.
  containerStarter.setContainerProjectPath("005_synat");
  containerStarter.startWebContainer();
 }

}
