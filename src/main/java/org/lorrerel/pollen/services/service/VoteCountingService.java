/*
 * Counts a poll's votes into one score per choice under one of four counting types, then ranks the
 * choices and picks winners. count seeds a zero score for each of the poll's choices. For
 * Condorcet it compares every ordered pair of choices by the weight of the votes preferring each.
 * For the other types it adds each vote's weight times the item's points, and for Percentage it
 * then divides by the total weight. ranked turns the scores into ranks and winners;
 * VoterListService also calls count and ranked to build the per-list and combined results that
 * getGroupResult returns.
 */
package org.lorrerel.pollen.services.service;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.NotFoundException;

import org.lorrerel.pollen.services.bean.ChoiceBean;
import org.lorrerel.pollen.services.bean.ChoiceScoreBean;
import org.lorrerel.pollen.services.bean.GroupResultBean;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.bean.ResultBean;
import org.lorrerel.pollen.services.bean.VoteBean;
import org.lorrerel.pollen.services.bean.VoteCountingTypeBean;
import org.lorrerel.pollen.services.bean.VoteItemBean;

/**
 * The four vote counting types and the counting of a poll's votes: scores, ranks (1 = best, ties
 * share a rank) and winners (the choices ranked 1; none without votes).
 */
@ApplicationScoped
public class VoteCountingService {

    public static final String NORMAL = "normal";
    public static final String PERCENTAGE = "percentage";
    public static final String CONDORCET = "condorcet";
    public static final String BORDA = "borda";

    /**
     * The fixed catalogue returned by getVoteCountingTypes and searched by type; its ids are the
     * constants above, which VoteService.checkItems also switches on to validate item values.
     */
    static final List<VoteCountingTypeBean> TYPES = List.of(
            newType(NORMAL, "Normal", "Approve (1) or not (0) each choice; score = sum of the voters' weights"),
            newType(PERCENTAGE, "Percentage", "Share 100 points among the choices; score = weighted mean"),
            newType(CONDORCET, "Condorcet", "Rank the choices (1 = best, unranked = last); score = duels won"),
            newType(BORDA, "Borda", "Rank the choices (1 = best, unranked = last); rank r of n gives n - r points"));

    @Inject
    PollService polls;

    @Inject
    VoteService votes;

    @Inject
    VoterListService voterLists;

    public List<VoteCountingTypeBean> getVoteCountingTypes() {
        return TYPES;
    }

    /** The type, or 404. */
    public VoteCountingTypeBean getVoteCountingType(String id) {
        return type(id).orElseThrow(() -> new NotFoundException("No vote counting type " + id));
    }

    /**
     * Matches on type.id.equals(id), so a null or unknown id finds nothing and getVoteCountingType
     * answers 404.
     */
    static Optional<VoteCountingTypeBean> type(String id) {
        return TYPES.stream().filter(type -> type.id.equals(id)).findFirst();
    }

    /** The result of all the poll's votes. */
    public ResultBean getMainResult(String pollId) {
        return count(polls.getPoll(pollId), votes.getVotes(pollId));
    }

    /** The result of each voter list and their combination. */
    public GroupResultBean getGroupResult(String pollId) {
        return voterLists.getGroupResult(pollId);
    }

    /** Counts these votes under the poll's counting type. */
    public ResultBean count(PollBean poll, List<VoteBean> votes) {
        // The LinkedHashMap keeps the poll's choice order, and only the poll's choices get
        // entries, so computeIfPresent below skips items that name any other choice.
        Map<String, BigDecimal> scores = new LinkedHashMap<>();
        poll.choices.forEach(choice -> scores.put(choice.id, BigDecimal.ZERO));
        int n = poll.choices.size();
        // Condorcet: choice a gains one point for each b whose voters prefer a by strictly more
        // weight. With three choices, a weight-2 vote ranking A 1 and B 2 and a weight-1 vote
        // ranking only C 1, A beats B by 2 to 0 and C by 2 to 1, so A scores 2. A equal duel,
        // including a against itself, gives no point to either choice.
        if (CONDORCET.equals(poll.voteCountingType)) {
            for (ChoiceBean a : poll.choices) {
                for (ChoiceBean b : poll.choices) {
                    if (preferring(votes, a.id, b.id, n).compareTo(preferring(votes, b.id, a.id, n)) > 0) {
                        scores.merge(a.id, BigDecimal.ONE, BigDecimal::add);
                    }
                }
            }
        } else {
            for (VoteBean vote : votes) {
                for (VoteItemBean item : vote.items) {
                    // Borda turns rank r into n - r points: with 4 choices rank 1 gives 3 and rank
                    // 4 gives 0, and a choice left unranked gets nothing. Normal and Percentage
                    // use the item value itself.
                    double points = BORDA.equals(poll.voteCountingType) ? n - item.value : item.value;
                    // BigDecimal.valueOf(double) goes through the double's shortest decimal form,
                    // so a weight such as 0.1 adds as 0.1 and not as its binary approximation.
                    BigDecimal weighted = BigDecimal.valueOf(vote.weight).multiply(BigDecimal.valueOf(points));
                    scores.computeIfPresent(item.choiceId, (id, score) -> score.add(weighted));
                }
            }
            BigDecimal weights = sum(votes.stream());
            // Turns sums into a weighted mean: weights 1 and 3 giving a choice 40 and 80 yield (40
            // + 240) / 4 = 70. With no votes the total weight is 0, the division is skipped and
            // every score stays 0.
            if (PERCENTAGE.equals(poll.voteCountingType) && weights.signum() > 0) {
                scores.replaceAll((id, score) -> score.divide(weights, MathContext.DECIMAL128));
            }
        }
        ResultBean result = new ResultBean();
        result.voteCountingType = poll.voteCountingType;
        result.voteCount = votes.size();
        for (ChoiceBean choice : poll.choices) {
            ChoiceScoreBean score = new ChoiceScoreBean();
            score.choiceId = choice.id;
            score.value = choice.value;
            // Scores leave as doubles, and ranked compares these doubles, not the BigDecimals.
            score.score = scores.get(choice.id).doubleValue();
            result.choices.add(score);
        }
        return ranked(result);
    }

    /** Ranks the result's choices by score (ties share a rank); the winners are those ranked 1, once voted. */
    static ResultBean ranked(ResultBean result) {
        for (ChoiceScoreBean choice : result.choices) {
            // Competition ranking: the rank is 1 plus the number of strictly higher scores, so
            // scores 5, 5 and 3 get ranks 1, 1 and 3. With no votes every choice ties at rank 1,
            // but voteCount 0 keeps the winners list empty.
            choice.rank = 1 + (int) result.choices.stream().filter(other -> other.score > choice.score).count();
            if (choice.rank == 1 && result.voteCount > 0) {
                result.winners.add(choice.choiceId);
            }
        }
        return result;
    }

    /** The total weight of the votes that rank a before b (an unranked choice is last). */
    private static BigDecimal preferring(List<VoteBean> votes, String a, String b, int n) {
        return sum(votes.stream().filter(vote -> rank(vote, a, n) < rank(vote, b, n)));
    }

    /** The votes' total weight, summed as the decimals sent so that equal totals tie whatever the order. */
    private static BigDecimal sum(Stream<VoteBean> votes) {
        return votes.map(vote -> BigDecimal.valueOf(vote.weight)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * Takes the value of the vote's first item for the choice, or n when there is none. An
     * explicit rank n therefore ties with leaving the choice out.
     */
    private static double rank(VoteBean vote, String choiceId, int n) {
        return vote.items.stream().filter(item -> item.choiceId.equals(choiceId)).mapToDouble(item -> item.value)
                .findFirst().orElse(n);
    }

    private static VoteCountingTypeBean newType(String id, String name, String description) {
        VoteCountingTypeBean type = new VoteCountingTypeBean();
        type.id = id;
        type.name = name;
        type.description = description;
        return type;
    }
}
