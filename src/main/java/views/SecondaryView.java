/*
 * A final BaseView subtype with no members of its own; all behaviour comes from BaseView.
 */
package views;

import widgets.BaseView;

public final class SecondaryView extends BaseView {
}
