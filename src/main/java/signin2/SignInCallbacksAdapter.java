/*
 * Concrete subclass of SignInCallbacksStub that adds no members of its own.
 */
package signin2;

public class SignInCallbacksAdapter extends SignInCallbacksStub {
}
