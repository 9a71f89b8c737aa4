/*
 * Mutable user record whose text fields start empty and whose integer fields start at zero.
 */
package tech.zallevo.mochinhluanchuver2.model;

public class User {
    public String Id = "";
    public String Name = "";
    public String Mail = "";
    public int Ruby;

    public int Score;
    public int Top;
}
