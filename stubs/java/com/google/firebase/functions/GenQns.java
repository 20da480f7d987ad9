/*
 * The cloud function "genQns" of the Cloud Functions stand-in (the function runs on a server that is
 * not served here). It reads the activity organisations/{org_id}/levels/{level_id}/activities/{act_id}
 * from the Firestore stand-in and answers a quiz as JSON: {"maxCount": n, "questions": [{"numbers":
 * [...], "correctAnswer": a}, ...]}, with n = the activity's count. Numbers are drawn by "digits":
 * SINGLE 1-9, DOUBLE 10-99, TRIPLE 100-999, SINGLE_DOUBLE 1-99, DOUBLE_DOUBLE 10-99, ALPHABET 1-26.
 * It answers only for the level's inAppProductId: the free trial, or a token that the billing
 * stand-in holds as a purchase of it.
 */
package com.google.firebase.functions;

import com.android.billingclient.api.PlayStore;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class GenQns {
    private static final Random random = new Random();

    private GenQns() {
    }

    static String run(Map<?, ?> data) throws FirebaseFunctionsException {
        String productId = (String) data.get("productId");
        String token = (String) data.get("token");
        DocumentReference level = FirebaseFirestore.getInstance()
                .collection("organisations").document(String.valueOf(data.get("org_id")))
                .collection("levels").document(String.valueOf(data.get("level_id")));
        if (productId == null || !productId.equals(level.get().getResult().get("inAppProductId"))
                || !"free_trial".equals(productId) && (token == null || !PlayStore.isPurchased(productId, token))) {
            throw new FirebaseFunctionsException("PERMISSION_DENIED: purchase of " + productId + " not verified");
        }
        DocumentSnapshot activity = level.collection("activities").document(String.valueOf(data.get("act_id")))
                .get().getResult();
        if (activity.getData() == null) {
            throw new FirebaseFunctionsException("NOT_FOUND: no activity " + data.get("act_id"));
        }
        String type = (String) activity.get("activityType");
        String digits = (String) activity.get("digits");
        int rows = suffix(activity.get("rows"));
        int count = suffix(activity.get("count"));

        List<Map<String, Object>> questions = new ArrayList<>();
        for (int q = 0; q < count; q++) {
            List<Integer> numbers = new ArrayList<>();
            int answer;
            if ("MULTIPLICATION".equals(type)) {
                numbers.add(draw(digits));
                numbers.add(draw((String) activity.get("digits2nd")));
                answer = numbers.get(0) * numbers.get(1);
            } else if ("DOUBLE_DICTATION".equals(type)) {
                // two hands interleaved: even places are the first hand, odd places the second
                int[] totals = new int[2];
                for (int i = 0; i < 2 * rows; i++) {
                    numbers.add(signed(draw(digits), totals, i % 2));
                }
                answer = totals[0] + totals[1];
            } else if ("ALPHABET_DICTATION".equals(type)) {
                answer = 0;
                for (int i = 0; i < rows; i++) {
                    numbers.add(draw("ALPHABET"));
                    answer += numbers.get(i);
                }
            } else {
                int[] totals = new int[1];
                for (int i = 0; i < rows; i++) {
                    numbers.add(signed(draw(digits), totals, 0));
                }
                answer = totals[0];
            }
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("numbers", numbers);
            question.put("correctAnswer", answer);
            questions.add(question);
        }
        Map<String, Object> quiz = new LinkedHashMap<>();
        quiz.put("maxCount", count);
        quiz.put("questions", questions);
        return new Gson().toJson(quiz);
    }

    /** The number as added or taken away: a hand's first number and any that would take its total below 0 are added. */
    private static int signed(int number, int[] totals, int hand) {
        boolean first = totals[hand] == 0;
        int value = !first && totals[hand] - number >= 0 && random.nextBoolean() ? -number : number;
        totals[hand] += value;
        return value;
    }

    private static int draw(String digits) {
        switch (digits) {
            case "SINGLE": return between(1, 9);
            case "DOUBLE": case "DOUBLE_DOUBLE": return between(10, 99);
            case "TRIPLE": return between(100, 999);
            case "SINGLE_DOUBLE": return between(1, 99);
            case "ALPHABET": return between(1, 26);
            default: throw new IllegalArgumentException("digits " + digits);
        }
    }

    private static int between(int low, int high) {
        return low + random.nextInt(high - low + 1);
    }

    /** ROWS_10 -> 10, COUNT_5 -> 5. */
    private static int suffix(Object enumName) {
        String name = (String) enumName;
        return Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
    }
}
