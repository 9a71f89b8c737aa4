/*
 * Mutable holder pairing a package name string with an icon link string, with no behavior.
 */
package tech.zallevo.mochinhluanchuver2.model;

public class GameEntity {
    public String packageName;
    public String iconLink;
}
