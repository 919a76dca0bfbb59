/*
 * Unchecked exception whose message is the text for the user, built by RxSchedulers.io_main.
 */
package com.raldeto.maiysdk.net;

/** A request the server answered with an HTTP error. */
public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }
}
