/*
 * Runs a mapper on a statement fetched by name from source and closes the statement whether the
 * mapper returns or throws. invoke builds a copy bound to the given continuation and runs its body
 * at once.
 */
package unnamed;

public final class SuspendMapper extends jo2 implements mr0 {
	public final yt1 source;
	public final String name;
	public final mr0 mapper;

	public SuspendMapper(yt1 source, String name, mr0 mapper, g20 continuation) {
		super(1, continuation);
		this.source = source;
		this.name = name;
		this.mapper = mapper;
	}

	@Override
	public final Object invoke(Object obj) {
		g20 continuation = (g20) obj;

		return new SuspendMapper(source, this.name, this.mapper, continuation).invokeSuspend(sx2.a);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		e54.s(obj);

		q92 statement = source.b.T(this.name);
		mr0 block = this.mapper;
		Object result;

		try {
			result = block.invoke(statement);
		} catch (Throwable e) {
			// Close with the failure as cause, then rethrow it
			uo3.l(statement, e);
			throw e;
		}

		// On success the close gets a null cause.
		uo3.l(statement, null);
		return result;
	}
}
