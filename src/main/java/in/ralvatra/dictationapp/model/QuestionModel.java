package in.ralvatra.dictationapp.model;

import java.util.ArrayList;

/**
 * numbers starts as an empty list. setNumbers stores the caller's list itself, not a copy.
 */
public final class QuestionModel {

    public QuestionModel() {
        numbers = new ArrayList<>();
    }

    public int getCorrectAnswer() {
        return this.correctAnswer;
    }

    public ArrayList<Integer> getNumbers() {
        return this.numbers;
    }

    public void setCorrectAnswer(int n) {
        this.correctAnswer = n;
    }

    public void setNumbers(ArrayList<Integer> arrayList) {
        this.numbers = arrayList;
    }

    private ArrayList<Integer> numbers;
    private int correctAnswer;

}
