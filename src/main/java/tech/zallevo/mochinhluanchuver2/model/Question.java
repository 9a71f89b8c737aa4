/*
 * Mutable record of a numbered question holding two words and two answer strings.
 */
package tech.zallevo.mochinhluanchuver2.model;

public class Question {
    public int Id;
    public String Word1;
    public String Word2;
    public String Answer;
    public String Answer_System;
}
