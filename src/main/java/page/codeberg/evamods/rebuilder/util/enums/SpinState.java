/*
 * Three-way setting where Default stands apart from explicit Allowed and Disallowed.
 */
package page.codeberg.evamods.rebuilder.util.enums;

public enum SpinState {
    Default,
    Allowed,
    Disallowed,
}
