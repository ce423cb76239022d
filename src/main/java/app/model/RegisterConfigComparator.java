/*
 * Orders register screen configurations ascending by position; a null position on the first
 * argument throws a NullPointerException.
 */
package app.model;

import com.pelrolor.nootric.api.APIResponses;

import java.util.Comparator;

public final class RegisterConfigComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      APIResponses.RegisterConfig config = (APIResponses.RegisterConfig) first;
      APIResponses.RegisterConfig other = (APIResponses.RegisterConfig) second;
      return config.position.compareTo(other.position);
   }
}
