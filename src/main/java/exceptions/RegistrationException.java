package exceptions;

/** A sign-up the backend refused; the form answers it with the dialog that links the legal pages. */
public class RegistrationException extends Exception {
    public RegistrationException(String message) {
        super(message);
    }
}
