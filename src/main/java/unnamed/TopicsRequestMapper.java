/*
 * Adapts a TopicsManager call by choosing, per variant, how a query becomes a GetTopicsRequest and
 * how the response becomes a TopicList. Variants 0, 1, 2 and 4 build the request themselves, while
 * 0 and 2 also convert the response; other variants defer to TopicsMapper.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;

public final class TopicsRequestMapper extends TopicsMapper {

    public final int variant;

    public TopicsRequestMapper(TopicsManager topicsManager, int i) {
        super(topicsManager);
        this.variant = i;
    }

    @Override
    public final GetTopicsRequest createRequest(TopicsQuery topicsQuery) {
        // Each listed case builds the same way: a new TopicsBuilder request builder, initialised,
        // given the query's parameter, then built; variant 3 and unlisted values use the
        // superclass.
        switch (this.variant) {
            case 0:
                // getClass() only forces a NullPointerException for a null query or built request.
                topicsQuery.getClass();
                GetTopicsRequest build = TopicsBuilder.buildRequest(TopicsBuilder.setParameter(TopicsBuilder.initBuilder(TopicsBuilder.newRequestBuilder()), topicsQuery.parameter));
                build.getClass();
                return build;
            case 1:
                topicsQuery.getClass();
                GetTopicsRequest build2 = TopicsBuilder.buildRequest(TopicsBuilder.setParameter(TopicsBuilder.initBuilder(TopicsBuilder.newRequestBuilder()), topicsQuery.parameter));
                build2.getClass();
                return build2;
            case 2:
                topicsQuery.getClass();
                GetTopicsRequest build3 = TopicsBuilder.buildRequest(TopicsBuilder.setParameter(TopicsBuilder.initBuilder(TopicsBuilder.newRequestBuilder()), topicsQuery.parameter));
                build3.getClass();
                return build3;
            case 4:
                topicsQuery.getClass();
                GetTopicsRequest build4 = TopicsBuilder.buildRequest(TopicsBuilder.setParameter(TopicsBuilder.initBuilder(TopicsBuilder.newRequestBuilder()), topicsQuery.parameter));
                build4.getClass();
                return build4;
            default:
                return super.createRequest(topicsQuery);
        }
    }

    @Override
    public final TopicList convertResponse(GetTopicsResponse getTopicsResponse) {
        // Variants 1 and 4 build their own request but still use the superclass conversion.
        switch (this.variant) {
            case 0:
                getTopicsResponse.getClass();
                return Clock.toTopicList(getTopicsResponse);
            case 2:
                getTopicsResponse.getClass();
                return Clock.toTopicList(getTopicsResponse);
            default:
                return super.convertResponse(getTopicsResponse);
        }
    }
}
