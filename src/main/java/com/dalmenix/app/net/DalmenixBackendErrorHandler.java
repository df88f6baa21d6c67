/*
 * Maps Retrofit 1 failures to typed unchecked exceptions, so callers can branch on the exception
 * class instead of on status codes. The error kind is checked first: network failures become
 * ConnectionException, and body conversion failures become SerializingException. Otherwise, if a
 * response exists, its status code picks the class. For 400 and 500, the error body is also parsed
 * as ApiError. Any other case returns the original RetrofitError unchanged.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.entity.retrofit.ApiError;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class DalmenixBackendErrorHandler implements ErrorHandler {
  private static final String TAG = DalmenixBackendErrorHandler.class.getSimpleName();
  /**
   * Each nested exception is unchecked and keeps the RetrofitError as its cause, so the URL and
   * response stay reachable through getCause().
   */
  public static class DalmenixBackendException extends RuntimeException {
    public DalmenixBackendException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }
  }

  public static class InvalidAuthCodeException extends RuntimeException {
    public InvalidAuthCodeException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }
  }

  public static class InvalidAuthorizationException extends RuntimeException {
    public InvalidAuthorizationException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }
  }

  public static class ConnectionException extends RuntimeException {
    public ConnectionException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }
  }

  public static class SerializingException extends RuntimeException {
    public SerializingException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }
  }

  public static class NoSuchFileException extends RuntimeException {
    public NoSuchFileException(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }
  }

  public static class InternalServerError extends RuntimeException {
    public InternalServerError(String detailMessage, Throwable throwable) {
      super(detailMessage, throwable);
    }
  }

  /**
   * Compared by exact string equality with the ApiError description. Any difference in case or
   * punctuation yields InternalServerError instead.
   */
  private static final String INVALID_AUTH_CODE = "Invalid authCode.";

  /**
   * The kind checks come before the status switch. A NETWORK error therefore never reaches the
   * status codes, even if a response object is present.
   */
  @Override public Throwable handleError(RetrofitError cause) {
    Throwable t = cause;
    if (cause.getKind() == RetrofitError.Kind.NETWORK) {
      t = new ConnectionException("Can't connect to backend.", cause);
    } else if (cause.getKind() == RetrofitError.Kind.CONVERSION) {
      t = new SerializingException("Can't parse response.", cause);
    } else if (cause.getResponse() != null){
      int statusCode = cause.getResponse().getStatus();
      switch (statusCode) {
        // A 204 status is reported the same way as a 404, with NoSuchFileException.
        case 204:
          t = new NoSuchFileException("Was removed.", cause);
          break;
        // A 400 becomes InvalidAuthCodeException only when the body parses and its description
        // matches INVALID_AUTH_CODE. A null body or any other description gives
        // InternalServerError.
        case 400:
          try {
            ApiError apiError = (ApiError) cause.getBodyAs(ApiError.class);
            if (apiError == null || !INVALID_AUTH_CODE.equals(apiError.getDescription())) {
              t = new InternalServerError("Internal Server Error", cause);
            } else {
              t = new InvalidAuthCodeException(INVALID_AUTH_CODE, cause);
            }
          } catch (Exception e) {
            t = new SerializingException("Server returned something wrong... " +
                "Can not convert Body to specific Error entity", cause);
          }
          break;
        // Status 418 is read as a rejected token, giving InvalidAuthorizationException.
        case 418:
          t = new InvalidAuthorizationException("Invalid token.", cause);
          break;
        case 404:
          t = new NoSuchFileException("Not found.", cause);
          break;
        // The server's own description becomes the exception message when the body parses, and a
        // generic text is used when it is null.
        case 500:
          if (cause.getResponse() != null) {
            try {
              ApiError apiError = (ApiError) cause.getBodyAs(ApiError.class);
              if (apiError != null) {
                t = new InternalServerError(apiError.getDescription(), cause);
              } else {
                t = new InternalServerError("Internal Server Error", cause);
              }
            } catch (Exception e) {
              t = new SerializingException("Server returned something wrong... " +
                  "Can not convert Body to specific Error entity", cause);
            }
          }
      }
    }

    // Statuses with no case, such as 401 or 503, fall through and return the original
    // RetrofitError.
    return t;
  }
}
