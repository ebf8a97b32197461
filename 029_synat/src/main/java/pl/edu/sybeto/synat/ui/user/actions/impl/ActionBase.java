package pl.edu.sybeto.synat.ui.user.actions.impl;

/**
 * Base of confirmable actions under the package name older actions use; the same base as
 * {@link pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase}.
 */
public abstract class ActionBase extends pl.edu.sybeto.synat.common.ui.user.actions.impl.ActionBase {
}
