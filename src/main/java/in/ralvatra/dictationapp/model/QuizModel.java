/*
 * Quiz made of a list of QuestionModel objects and a maxCount that defaults to 1, with a nested
 * Result that holds four int counters for an attempt. Only Result can be passed as a Parcel;
 * QuizModel itself is not Parcelable.
 */
package in.ralvatra.dictationapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class QuizModel {

    public QuizModel() {
        // Starts with an empty list so getQuestions returns non-null until setQuestions stores
        // something else.
        questions = new ArrayList<>();
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public ArrayList<QuestionModel> getQuestions() {
        // Returns the stored list itself; adding to it adds questions to this quiz.
        return this.questions;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setQuestions(ArrayList<QuestionModel> questions) {
        this.questions = questions;
    }

    private ArrayList<QuestionModel> questions;
    /**
     * Starts at 1 rather than 0; nothing here checks it against the number of questions.
     */
    private int maxCount = 1;

    public static final class Result implements Parcelable {

        /**
         * All four counters start at 0, and no method here keeps correctCount plus wrongCount
         * equal to attemptedCount or derives score from them; callers set each one.
         */
        private int attemptedCount;
        private int correctCount;
        private int wrongCount;
        private int score;

        public Result() {
        }

        /**
         * Reads attemptedCount, correctCount, wrongCount, score in that order, matching
         * writeToParcel; changing one side without the other swaps values between fields.
         */
        public Result(Parcel parcel) {
            this();
            this.attemptedCount = parcel.readInt();
            this.correctCount = parcel.readInt();
            this.wrongCount = parcel.readInt();
            this.score = parcel.readInt();
        }

        public int getAttemptedCount() {
            return attemptedCount;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public int getScore() {
            return score;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setAttemptedCount(int attemptedCount) {
            this.attemptedCount = attemptedCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.attemptedCount);
            parcel.writeInt(this.correctCount);
            parcel.writeInt(this.wrongCount);
            parcel.writeInt(this.score);
        }

        /**
         * Android uses this public static CREATOR field to rebuild Result objects from a Parcel.
         */
        public static final CREATOR CREATOR = new CREATOR();

        public static final class CREATOR implements Creator<Result> {
            private CREATOR() {
            }

            @Override
            public Result createFromParcel(Parcel parcel) {
                return new Result(parcel);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        }
    }
}
