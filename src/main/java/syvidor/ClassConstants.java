package syvidor;

////////////////////////////////////////////////////////////
//
//   ClassConstants interface
//
////////////////////////////////////////////////////////////
//
// This interface holds a reference to the application's
// settings class.
//
////////////////////////////////////////////////////////////


public interface ClassConstants {

   /**
    * Interface fields are implicitly static and final, so implementing classes can use
    * settingsClass unqualified.
    */
   public static final Class settingsClass = CompensatedDouble.class;

}
