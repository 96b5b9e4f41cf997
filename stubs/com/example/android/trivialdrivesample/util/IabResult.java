// Stand-in for the in-app billing helper's result (TrivialDrive sample util): a response code
// (0 = ok) and its message.
package com.example.android.trivialdrivesample.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // Unlike the sample, kept without a response description.
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
