<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!-- 凭证首页：凭证数据模型 -->
<html><head><title>凭证</title></head><body>
<p>demId: <span id="demId">${demId}</span> formId: <span id="formId">${formId}</span></p>
<p><a href="iwork_fi_voucher_list.action?pageSize=20&startRow=0">凭证列表</a></p>
</body></html>
