/*
 * Single question holding a list of integers and an int answer; the list starts empty and the
 * answer starts at 0.
 */
package in.ralvatra.dictationapp.model;

import java.util.ArrayList;

public final class QuestionModel {

    public QuestionModel() {
        numbers = new ArrayList<>();
    }

    public int getCorrectAnswer() {
        return this.correctAnswer;
    }

    public ArrayList<Integer> getNumbers() {
        // Returns the live list, so callers can add numbers to it directly without calling
        // setNumbers.
        return this.numbers;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setNumbers(ArrayList<Integer> numbers) {
        this.numbers = numbers;
    }

    private ArrayList<Integer> numbers;
    private int correctAnswer;

}
