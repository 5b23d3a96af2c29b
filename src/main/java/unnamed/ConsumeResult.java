/*
 * Immutable pair of a billing result and a purchase token, with value-based equality, hashing and
 * string form.
 */
package unnamed;

public final class ConsumeResult {
    public final ResponseInfo billingResult;
    public final String purchaseToken;

    public ConsumeResult(ResponseInfo responseInfo, String purchaseToken) {
        this.billingResult = responseInfo;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConsumeResult)) {
            return false;
        }
        ConsumeResult consumeResult = (ConsumeResult) obj;
        return BaseHelper.areEqual(this.billingResult, consumeResult.billingResult) && BaseHelper.areEqual(this.purchaseToken, consumeResult.purchaseToken);
    }

    @Override
    public final int hashCode() {
        // billingResult must be non-null here, while a null purchaseToken hashes as 0; multiplying
        // by 31 mixes the two fields.
        int result = this.billingResult.hashCode() * 31;
        String token = this.purchaseToken;
        return result + (token == null ? 0 : token.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ConsumeResult(billingResult=");
        sb.append(this.billingResult);
        sb.append(", purchaseToken=");
        return StringConcat.concat(sb, this.purchaseToken, ")");
    }
}
