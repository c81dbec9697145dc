// Stand-in for the outside library com.tormeria.framework (framework jar): only the members this project calls.
package com.tormeria.framework.response;

/**
 * An error with a code and a message, turned into a reply by BaseResponse.error(IError).
 */
public interface IError {

    /** Request parameters failed their checks. */
    IError PARAM_CHECK_FAILD = CommonError.PARAM_CHECK_FAILD;

    String getErrCode();

    String getMsg();

    void setErrCode(String errCode);

    void setMsg(String msg);

    /** The framework's own errors. */
    enum CommonError implements IError {
        PARAM_CHECK_FAILD("10001", "参数校验失败");

        private String errCode;
        private String msg;

        CommonError(String errCode, String msg) {
            this.errCode = errCode;
            this.msg = msg;
        }

        @Override
        public String getErrCode() {
            return errCode;
        }

        @Override
        public String getMsg() {
            return msg;
        }

        @Override
        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        @Override
        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
