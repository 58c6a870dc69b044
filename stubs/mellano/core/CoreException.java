// Stand-in for the maker's core types (outside code, not available): CoreException, a checked failure that may carry a localizable message.
package mellano.core;

import mellano.core.strings.LocalizableString;

public class CoreException extends Exception {

  private LocalizableString localizableString;

  public CoreException() {
  }

  public CoreException(String message) {
    super(message);
  }

  public CoreException(String message, Throwable cause) {
    super(message, cause);
  }

  public CoreException(Throwable cause) {
    super(cause);
  }

  public CoreException(LocalizableString localizableString) {
    super(String.valueOf(localizableString));
    this.localizableString = localizableString;
  }

  public LocalizableString getLocalizableString() {
    return localizableString;
  }
}
