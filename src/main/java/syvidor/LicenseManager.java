package syvidor;

import java.security.GeneralSecurityException;
import java.util.prefs.Preferences;

/**
 * This class manages SyviDor licensing.
 * It is implemented as a singleton, whose only instance is <code>LicenseManager.instance</code>.
 *
 * @see     syvidor.ProductEdition
 */
public class LicenseManager {

   private RegistrationStore systemStore;
   private RegistrationStore userStore;

   /**
    * Initializes a new LicenseManager instance.
    */
   private LicenseManager() {
      systemStore = new RegistrationStore(Preferences.systemRoot().node("SyviDor"));
      userStore = new RegistrationStore(Preferences.userRoot().node("SyviDor"));
   }

   /**
    * SyviDor's only LicenseManager instance.
    */
   public final static LicenseManager instance = new LicenseManager();

   protected void finalize()
      throws Throwable {
      super.finalize();
   }

   /**
    * Returns a string representation of this object.
    * @return  a string representation of this object.
    */
   public String toString() {
      return this.getClass().getName();
   }

   /**
    * Returns the number of days remaining for the trial key.
    * If no expiry date is stored yet, a new trial expiry is created.
    *
    * @return -1 if more than 15 days remain or the expiry date has passed.
    */
   public final int getDaysRemaining() {
      long expires;

      try {
         expires = systemStore.getSerial();
      }
      catch (RegistrationException caughtException) {
         try {
            expires = userStore.getSerial();
         }
         catch (RegistrationException caughtPanda) {
            expires = createTrialExpiry();
         }
      }

      long diff = expires - System.currentTimeMillis();
      if (diff > 1000L * 60L * 60L * 24L * 15L)
         return -1;
      if (diff < 0)
         // expired
         return -1;
      return (int) (diff / (1000.0 * 60.0 * 60.0 * 24.0));
   }

   /**
    * Returns the user's name registered in RegistrationStore.
    * If the license is not currently verified, returns an empty String.
    *
    * @return the user's name as entered in the standard dialog.
    */
   public final String getName3() {
      if (getLicenseType() != null) {
         try {
            return systemStore.getName();
         }
         catch (RegistrationException caughtException) {
            try {
               return userStore.getName();
            }
            catch (RegistrationException caughtPanda) {
               return "";
            }
         }
      }
      return "";
   }

   /**
    * Returns the user's email registered in RegistrationStore.
    * If the license is not currently verified, returns an empty String.
    *
    * @return the user's email as entered in the standard dialog.
    */
   public final String getEmail() {
      if (getLicenseType() != null) {
         try {
            return systemStore.getEmail();
         }
         catch (RegistrationException caughtException) {
            try {
               return userStore.getEmail();
            }
            catch (RegistrationException caughtPanda) {
               return "";
            }
         }
      }
      return "";
   }

   /**
    * Returns the license key registered in RegistrationStore.
    * If the license is not currently verified, returns an empty String.
    *
    * @return the license key as entered in the standard dialog.
    */
   public final String getLicenseKey() {
      if (getLicenseType() != null) {
         try {
            return systemStore.getLicense();
         }
         catch (RegistrationException caughtException) {
            try {
               return userStore.getLicense();
            }
            catch (RegistrationException caughtPanda) {
               return "";
            }
         }
      }
      return "";
   }

   /**
    * Returns the type of the license if it matches the information stored in RegistrationStore.
    * If the license is not verified, returns null.
    *
    * @return the type of the license if it matches the information stored in RegistrationStore, null otherwise.
    */
   public final ProductEdition getLicenseType() {
      ProductEdition rv;

      try {
         rv = matchLicense(systemStore.getName(), systemStore.getEmail(), systemStore.getLicense());
      }
      catch (RegistrationException caughtException) {
         try {
            rv = matchLicense(userStore.getName(), userStore.getEmail(), userStore.getLicense());
         }
         catch (RegistrationException caughtPanda) {
            rv = null;
         }
      }

      return rv;
   }

   /**
    * Tests whether the specified license is used to unlock one of the editions.
    * Tries each edition in turn until one verifies or all have been tested.
    *
    * @param  name  the user's name.
    * @param  email the user's email address.
    * @param  lic   the serialized license key.
    * @return the verified Edition, or null if no edition was found.
    */
   public static ProductEdition matchLicense(String name, String email, String lic) {
      try {

         LicenseVerifier v = new LicenseVerifier();
         ProductEdition[] editions = ProductEdition.values();

         for (int i = 0; i < editions.length; ++i) {
            ProductEdition edition = editions[i];
            if (v.verify(edition, name + email, lic))
               return edition;
         }

      }
      catch (GeneralSecurityException e) {
         // verification failed; no edition matches
      }
      return null;
   }

   /**
    * Stores name and license in Preferences.
    *
    * @param  name    user's name.
    * @param  email   user's email.
    * @param  license license serialized.
    */
   public final void storeLicense(String name, String email, String license) {

      for (int i = 0; i < 10; ++i) {
         try {
            systemStore.setName(name);
            systemStore.setEmail(email);
            systemStore.setLicense(license);
            return;
         }
         catch (RegistrationException caughtException) {
            try {
               userStore.setName(name);
               userStore.setEmail(email);
               userStore.setLicense(license);
               return;
            }
            catch (RegistrationException caughtPanda) {
               caughtPanda.printStackTrace();
            }
         }
      }
   }

   /**
    * Creates the expiration date for a new trial.
    * Adds 15 days to System.currentTimeMillis().
    *
    * @return the created expiry date
    */
   private long createTrialExpiry() {
      long expires = System.currentTimeMillis() + 1000L * 60L * 60L * 24L * 15L;

      for (int i = 0; i < 10; ++i) {
         try {
            systemStore.setSerial(expires);
            break;
         }
         catch (RegistrationException caughtException) {
            try {
               userStore.setSerial(expires);
               break;
            }
            catch (RegistrationException caughtPanda) {
               caughtPanda.printStackTrace();
            }
         }
      }
      
      return expires;
   }
}
