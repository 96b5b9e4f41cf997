/*
 * One mutable holder shared by reference among the purchase listeners; all three fields must be
 * set before any listener fires.
 */
package app.callbacks;

import app.common.CommonMethods;
import app.model.UserModel;

import dalderel.com.question.activities.BuyActivity;

/**
 * What the purchase screen's listeners share: the screen, the user's state and its CommonMethods.
 */
public final class BaseBuy {
    public BuyActivity activity;
    public UserModel userModel;
    public CommonMethods commonMethods;
}
