package com.brivevik.alberteinstein;

/**
 * Opens this app's store page, where it can be rated, and then closes.
 */
public class Rate_app extends More_apps {

@Override
String storePage() {
  return "https://play.google.com/store/apps/details?id=com.brivevik.alberteinstein";
}

}
