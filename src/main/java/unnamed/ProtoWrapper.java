package unnamed;

public final class ProtoWrapper extends WrapperBase {

  public ProtoWrapper(WrapperSource protoKeepForwarderStorage) {
    super(protoKeepForwarderStorage);
  }
}
